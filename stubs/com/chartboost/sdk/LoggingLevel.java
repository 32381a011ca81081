// Stand-in for the Chartboost SDK (not the real SDK): only the members this project calls.
package com.chartboost.sdk;

public enum LoggingLevel { NONE, INTEGRATION, ALL }
