/*
 * Lazily builds one CollectionComponent and passes it through component, adjustment and event
 * setup, then through a separate autowiring call.
 */
package com.dratetor.router.extra.gen.component

import com.dratetor.router.process.adjustComponent
import com.dratetor.router.process.initAutowired
import com.dratetor.router.process.initComponent
import com.dratetor.router.process.initEvent
import com.dratetor.router.component.CollectionComponent

val collectionComponent: CollectionComponent by lazy {
    CollectionComponent()
}

@Synchronized
fun initCollectionComponent() {
    initComponent(collectionComponent, 0)
    adjustComponent(collectionComponent, "default", "")
    // _eventsCollectionComponent is declared below but assigned when the file's class loads,
    // before this runs.
    initEvent(_eventsCollectionComponent, collectionComponent)
}

@Synchronized
fun initAutowiredCollectionComponent() {
    initAutowired("", collectionComponent, "")
}

private val _eventsCollectionComponent = ""
