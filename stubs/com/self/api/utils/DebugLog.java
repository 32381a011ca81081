// Stand-in for the self-promotion ad SDK (com.self.api, not the real SDK): the SDK's second name for ApiLog.
package com.self.api.utils;

public class DebugLog extends ApiLog {
}
