package com.dratetor.router.component;

import com.dratetor.router.utils.Params;

/**
 * An ad component: off at install unless the channel's plugins switch it on.
 */
public class AdServiceComponent extends ExtendServiceComponent {

    /** The player's role reached a new level */
    public void levelChange(Params params) {
    }
}
