package net.vallara.autopilot.core;

import net.vallara.autopilot.core.resource.Resource;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The members of one variation of a topic, by member name: strings, doubles, booleans and
 * resources, as TopicConfigManager.getVariationMembers reads them from the topic config.
 */
public final class Members {
    public final String topicId;
    public final String variationName;
    public final Map<String, Object> values = new LinkedHashMap<>();

    public Members(String topicId, String variationName) {
        this.topicId = topicId;
        this.variationName = variationName;
    }

    public void put(String name, String value) {
        values.put(name, value);
    }

    public void put(String name, double value) {
        values.put(name, value);
    }

    public void put(String name, boolean value) {
        values.put(name, value);
    }

    public void put(String name, Resource value) {
        values.put(name, value);
    }
}
