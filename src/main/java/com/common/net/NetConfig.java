package com.common.net;

import com.common.net.common.NetEngineType;

import java.util.ArrayList;
import java.util.List;

/**
 * 网络库配置：日志开关、公共参数、请求引擎。
 */
public class NetConfig {
    private final boolean logEnabled;
    private final List<NetParam> commonParams;
    private final NetEngineType engineType;

    private NetConfig(Builder builder) {
        logEnabled = builder.logEnabled;
        commonParams = builder.commonParams;
        engineType = builder.engineType;
    }

    @Override
    public String toString() {
        return "log=" + logEnabled + ", engine=" + engineType + ", commonParams=" + commonParams;
    }

    public static class Builder {
        private boolean logEnabled;
        private List<NetParam> commonParams = new ArrayList<>();
        private NetEngineType engineType = NetEngineType.OKHTTP;

        public Builder setLogEnabled(boolean logEnabled) {
            this.logEnabled = logEnabled;
            return this;
        }

        public Builder setCommonParams(List<NetParam> commonParams) {
            this.commonParams = commonParams;
            return this;
        }

        public Builder setEngineType(NetEngineType engineType) {
            this.engineType = engineType;
            return this;
        }

        public NetConfig build() {
            return new NetConfig(this);
        }
    }
}
