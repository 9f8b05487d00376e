package com.jalvivel.foundation.utils;

import android.app.Activity;
import android.content.Context;

/**
 * Whether the game runs on an emulator: the marks com.sydatec.core.CheckSimulator finds.
 */
public class CheckSimulator {

    public static boolean isSimulator(Context context) {
        return context instanceof Activity && !com.sydatec.core.CheckSimulator.getSimulatorInfo((Activity) context).isEmpty();
    }
}
