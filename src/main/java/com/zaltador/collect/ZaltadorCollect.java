package com.zaltador.collect;

import android.content.Context;

import com.dratetor.router.helper.CollectionHelper;
import com.dratetor.router.model.CollectInfo;
import com.zaltador.collect.info.impl.EventInfo;

/** Reports start-up events to the collection component, as its event (em) and point (ep) */
public class ZaltadorCollect {
    private static final ZaltadorCollect instance = new ZaltadorCollect();

    public static ZaltadorCollect getInstance() {
        return instance;
    }

    public void collectEvent(Context context, EventInfo eventInfo) {
        CollectInfo info = new CollectInfo();
        info.setEm(eventInfo.ed);
        info.setEp(eventInfo.ep);
        CollectionHelper.collectEvent(info);
    }
}
