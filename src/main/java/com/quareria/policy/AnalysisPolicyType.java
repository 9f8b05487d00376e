package com.quareria.policy;

/** How a policy text is used: the stored one as agreed (NOMAL), a new one to agree to (AGREE), a changed one (UPDATE) */
public enum AnalysisPolicyType {
    NOMAL, AGREE, UPDATE
}
