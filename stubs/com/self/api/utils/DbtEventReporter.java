// Stand-in for the self-promotion ad SDK (com.self.api, not the real SDK): the SDK's second name for ApiEventReporter.
package com.self.api.utils;

public class DbtEventReporter extends ApiEventReporter {
}
