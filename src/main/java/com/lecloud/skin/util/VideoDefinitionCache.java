/*
 * Holds two maps of definition code to display label, one primary and one secondary, in a single
 * shared instance. groupByDefinition looks up a label for each code and sorts the codes into fixed
 * quality slots.
 */
package com.lecloud.skin.util;

import java.util.HashMap;

/**
 * @Description: 缓存清晰度字符串 和 清晰度code
 */
public class VideoDefinitionCache {


    private final HashMap<String, String> primaryLabels;
    private final HashMap<String, String> secondaryLabels;

    private VideoDefinitionCache() {
        primaryLabels = new HashMap<String, String>();
        secondaryLabels = new HashMap<String, String>();
    }

    /**
     * Created lazily on the first getInstance call. Every later call returns the same object, so
     * labels that are put in persist across callers.
     */
    private static VideoDefinitionCache instance;
    
    /**
     * 获得帮助类
     */
    public static VideoDefinitionCache getInstance() {
        if (instance == null)
            instance = new VideoDefinitionCache();
        return instance;
    }

    /**
     * Merges into the existing map, and a repeated key overwrites its earlier label. The same
     * holds for putPrimaryLabels.
     */
    public void putSecondaryLabels(HashMap<String, String> labels) {
        this.secondaryLabels.putAll(labels);
    }

    public void putPrimaryLabels(HashMap<String, String> labels) {
        this.primaryLabels.putAll(labels);
    }

    /**
     * The flag chooses which map to search. If the key is missing from that map, the method
     * returns the literal "未知", even when the other map has the key.
     */
    public String getLabel(String key, boolean isSecondary) {
        if (primaryLabels.containsKey(key) && !isSecondary) {
            return primaryLabels.get(key);
        } else if (secondaryLabels.containsKey(key) && isSecondary) {
            return secondaryLabels.get(key);
        } else {
            return "未知";
        }
    }

	public String[] groupByDefinition(String[] definitions,
			boolean isLeading) {
		// Each slot holds one "code;label" string. Slots that no code matches stay null.
		String[] group = new String[9];// 0：其他；1：4K；2：1080P；3：720P；4：原画；5：超清；6：高清；7：标清；8：流畅
		for (int i = 0; i < definitions.length; i++) {
			// The isLeading flag is passed as getLabel's isSecondary argument.
			String definition = getLabel(definitions[i], isLeading);
			// getLabel returns null only when a map stores a null value for the key.
			if (definition == null) {
				definition = "未知";
			}
			// The order of the checks decides the slot. For example, a label containing both
			// "1080P" and "超清" goes to slot 2. When two codes map to the same slot, the later code
			// overwrites the earlier one.
			if (definition.contains("4 K")) {
				group[1] = definitions[i] + ";" + definition;
			} else if (definition.contains("1080P")) {
				group[2] = definitions[i] + ";" + definition;
			} else if (definition.contains("720P")) {
				group[3] = definitions[i] + ";" + definition;
			} else if (definition.contains("原画")) {
				group[4] = definitions[i] + ";" + definition;
			} else if (definition.contains("超清")) {
				group[5] = definitions[i] + ";" + definition;
			} else if (definition.contains("高清")) {
				group[6] = definitions[i] + ";" + definition;
			} else if (definition.contains("标清")) {
				group[7] = definitions[i] + ";" + definition;
			} else if (definition.contains("流畅")) {
				group[8] = definitions[i] + ";" + definition;
			} else {
				// Labels that match none of the checks, including the "未知" fallback, land in slot
				// 0.
				group[0] = definitions[i] + ";" + definition;
			}


		}
		return group;
	}
}
