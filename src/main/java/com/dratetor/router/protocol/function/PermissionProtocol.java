package com.dratetor.router.protocol.function;

/** Runtime permissions that other components check */
public interface PermissionProtocol {
    /** True when every permission is granted */
    Boolean hasSelfPermissions(String[] permissions);
}
