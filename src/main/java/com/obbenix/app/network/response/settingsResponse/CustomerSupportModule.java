/*
 * Holds one customer support module: module_status as a boxed Integer, the module name, and its
 * ModuleData with keys and URLs.
 */
package com.obbenix.app.network.response.settingsResponse;

/** One customer support module. */
public class CustomerSupportModule {
    public Integer module_status;
    public String module;
    public ModuleData module_data;

    public Integer getModule_status() {
        return module_status;
    }

    public String getModule() {
        return module;
    }

    public ModuleData getModule_data() {
        return module_data;
    }
}
