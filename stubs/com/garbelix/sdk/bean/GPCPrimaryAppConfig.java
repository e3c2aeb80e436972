// Stand-in for the GPC SDK's primary app config: the SDK's config server is not available here; read from
// plain JSON: {"id":1,"clientIP":"..","protocolNumber":1,"node":"..","source":"SERVER","updateAt":<seconds>,
// "maintenance":{"underMaintenance":false,"title":"..","message":"..","bundleURL":"..",
// "period":{"startAt":<seconds>,"endAt":<seconds>}}}; every field may be left out.
package com.garbelix.sdk.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class GPCPrimaryAppConfig {
    private String rawString;
    private long id;
    private String clientIP;
    private int protocolNumber;
    private String node;
    private Source source;
    private long updateAt;
    private Maintenance maintenance;

    /** The config of that JSON text, null if it is no JSON object. */
    public static GPCPrimaryAppConfig fromJson(String raw) {
        try {
            JSONObject json = new JSONObject(raw);
            GPCPrimaryAppConfig config = new GPCPrimaryAppConfig();
            config.rawString = raw;
            config.id = json.optLong("id");
            config.clientIP = json.optString("clientIP");
            config.protocolNumber = json.optInt("protocolNumber");
            config.node = json.optString("node");
            config.source = Source.valueOf(json.optString("source", Source.SERVER.name()));
            config.updateAt = json.optLong("updateAt");
            JSONObject maintenance = json.optJSONObject("maintenance");
            config.maintenance = maintenance == null ? null : new Maintenance(maintenance);
            return config;
        } catch (JSONException e) {
            return null;
        }
    }

    public String getRawString() {
        return rawString;
    }

    public long getId() {
        return id;
    }

    public String getClientIP() {
        return clientIP;
    }

    public int getProtocolNumber() {
        return protocolNumber;
    }

    public String getNode() {
        return node;
    }

    public Source getSource() {
        return source;
    }

    public long getUpdateAt() {
        return updateAt;
    }

    public Maintenance getMaintenance() {
        return maintenance;
    }

    public enum Source {
        SERVER, CACHE
    }

    public static class Maintenance {
        private final boolean underMaintenance;
        private final String title;
        private final String message;
        private final String bundleURL;
        private final Period period;

        Maintenance(JSONObject json) {
            underMaintenance = json.optBoolean("underMaintenance");
            title = json.optString("title");
            message = json.optString("message");
            bundleURL = json.optString("bundleURL");
            JSONObject period = json.optJSONObject("period");
            this.period = period == null ? null : new Period(period);
        }

        public boolean underMaintenance() {
            return underMaintenance;
        }

        public String getTitle() {
            return title;
        }

        public String getMessage() {
            return message;
        }

        public Period getPeriod() {
            return period;
        }

        public String getBundleURL() {
            return bundleURL;
        }
    }

    public static class Period {
        private final GPCEasternStandardTime startAt;
        private final GPCEasternStandardTime endAt;

        Period(JSONObject json) {
            startAt = json.has("startAt") ? new GPCEasternStandardTime(json.optLong("startAt")) : null;
            endAt = json.has("endAt") ? new GPCEasternStandardTime(json.optLong("endAt")) : null;
        }

        public GPCEasternStandardTime getStartAt() {
            return startAt;
        }

        public GPCEasternStandardTime getEndAt() {
            return endAt;
        }
    }
}
