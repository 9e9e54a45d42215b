/*
 * Wraps the customer support modules add-on as a data list of CustomerSupportModule entries.
 */
package com.obbenix.app.network.response.settingsResponse;

import java.util.List;

/** The customer support modules add-on. */
public class CustomerSupportModules {
    public List<CustomerSupportModule> data;

    public List<CustomerSupportModule> getData() {
        return data;
    }
}
