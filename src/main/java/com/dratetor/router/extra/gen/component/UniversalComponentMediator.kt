/*
 * Registers the one UniversalComponent under "default" and gives initEvent its eight event
 * entries, which are kept in a private string at the end of the file. Its initAutowired call names
 * a field and the CollectionProtocol type, while the other mediators here pass empty strings.
 */
package com.dratetor.router.extra.gen.component

import com.dratetor.router.process.adjustComponent
import com.dratetor.router.process.initAutowired
import com.dratetor.router.process.initComponent
import com.dratetor.router.process.initEvent
import com.dratetor.router.component.UniversalComponent

val universalComponent: UniversalComponent by lazy {
    UniversalComponent()
}

@Synchronized
fun initUniversalComponent() {
    initComponent(universalComponent, 0)
    adjustComponent(universalComponent, "default", "")
    initEvent(_eventsUniversalComponent, universalComponent)
}

@Synchronized
fun initAutowiredUniversalComponent() {
    initAutowired("collectionProtocol", universalComponent, "com.dratetor.router.protocol.function.CollectionProtocol")
}

/**
 * Declared below its use, but the file's top-level properties are initialized before either
 * function can run. Entries are separated by backticks and fields by semicolons.
 */
private val _eventsUniversalComponent = "setLanguage;setLanguage;com.dratetor.router.utils.Params;0;DEFAULT;params;`gameArea;gameArea;java.lang.String;0;DEFAULT;value;`openAppStore;openAppStore;java.lang.String;0;DEFAULT;packageName;`enterGame;enterGame;com.dratetor.router.utils.Params;0;DEFAULT;params;`doCheckRequisitePermissions;checkRequisitePermissions;;0;DEFAULT;;`doCheckPermissions;doCheckPermissions;com.dratetor.router.utils.Params;0;DEFAULT;params;`gameHasRequisiteSelfPermissions;gameHasRequisiteSelfPermissions;;0;DEFAULT;;`gameHasSelfPermissions;gameHasSelfPermissions;java.lang.String;0;DEFAULT;permissions;"
