/*
 * Stand-in for React Native's ReactInstanceManagerBuilder (see ReactInstanceManager).
 */
package com.facebook.react;

import android.app.Application;
import java.util.ArrayList;
import java.util.List;

public class ReactInstanceManagerBuilder {
    private Application application;
    private final List<ReactPackage> packages = new ArrayList<>();
    private String jsBundleFile;
    private String jsMainModulePath;
    private boolean useDeveloperSupport;

    public ReactInstanceManagerBuilder setApplication(Application application) {
        this.application = application;
        return this;
    }

    public ReactInstanceManagerBuilder setJSBundleFile(String jsBundleFile) {
        this.jsBundleFile = jsBundleFile;
        return this;
    }

    public ReactInstanceManagerBuilder setJSMainModulePath(String jsMainModulePath) {
        this.jsMainModulePath = jsMainModulePath;
        return this;
    }

    public ReactInstanceManagerBuilder addPackages(List<ReactPackage> packages) {
        this.packages.addAll(packages);
        return this;
    }

    public ReactInstanceManagerBuilder setUseDeveloperSupport(boolean useDeveloperSupport) {
        this.useDeveloperSupport = useDeveloperSupport;
        return this;
    }

    /**
     * This checks nothing, unlike React Native, which throws when no application is set or,
     * without developer support, no bundle is named.
     */
    public ReactInstanceManager build() {
        return new ReactInstanceManager(application, packages, jsBundleFile, jsMainModulePath, useDeveloperSupport);
    }
}
