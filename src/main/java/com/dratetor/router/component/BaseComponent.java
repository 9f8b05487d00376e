package com.dratetor.router.component;

import com.dratetor.router.model.Common;
import com.dratetor.router.utils.Params;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A component in ComponentPool: found by its titles and protocols, switched by its status, and
 * holding its params. Events run on obj when it is set, else on the component itself.
 *
 * @param <T> the type of obj
 */
public abstract class BaseComponent<T> {

    private boolean status = true;
    private T obj;
    private final List<String> titles = new ArrayList<>();
    private final List<String> protocols = new ArrayList<>();
    private String group = "default";
    private String businessSide = "";
    private int priority;
    private String currentTitle = "";
    private final Map<String, Object> params = new HashMap<>();

    public boolean getStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public T getObj() {
        return obj;
    }

    public void setObj(T obj) {
        this.obj = obj;
    }

    public List<String> getTitles() {
        return titles;
    }

    public void addTitle(String title) {
        if (title != null && !title.isEmpty() && !titles.contains(title)) {
            titles.add(title);
        }
    }

    public List<String> getProtocols() {
        return protocols;
    }

    public String getGroup() {
        return group;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public String getBusinessSide() {
        return businessSide;
    }

    public void setBusinessSide(String businessSide) {
        this.businessSide = businessSide;
    }

    /** The weight of its Mediator: higher runs first in the pool and in events */
    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public String getCurrentTitle() {
        return currentTitle;
    }

    public void setCurrentTitle(String currentTitle) {
        this.currentTitle = currentTitle;
    }

    public void putParam(String key, Object value) {
        params.put(key, value);
    }

    public Object getParam(String key) {
        return params.get(key);
    }

    /** A value of the params from sdk.xml's sdkParams_&lt;title&gt;, "" when absent */
    public String getComponentParams(String key) {
        Object componentParams = params.get(Common.COMPONENT_PARAMS);
        return componentParams instanceof Params ? ((Params) componentParams).getString(key) : "";
    }
}
