package com.dratetor.router.component;

/**
 * An ad component: off at install unless the channel's plugins switch it on.
 */
public class AdServiceComponent extends ExtendServiceComponent {
}
