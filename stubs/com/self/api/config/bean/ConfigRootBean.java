// Stand-in for the self-promotion ad SDK (com.self.api, not the real SDK): only the members this project calls.
package com.self.api.config.bean;

/** Gson root of the SDK's AdsCfg.json; the project reads no field of it. */
public class ConfigRootBean {
}
