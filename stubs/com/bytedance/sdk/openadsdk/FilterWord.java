// Stand-in for Pangle's FilterWord (not served by any registry here): one "why I dislike this ad" reason.
package com.bytedance.sdk.openadsdk;

import java.util.ArrayList;
import java.util.List;

public class FilterWord {
    private String id;
    private String name;
    private boolean isSelected;
    private List<FilterWord> options;

    public FilterWord() {
    }

    public FilterWord(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean getIsSelected() {
        return isSelected;
    }

    public void setIsSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    public List<FilterWord> getOptions() {
        return options;
    }

    public void addOption(FilterWord option) {
        if (options == null) {
            options = new ArrayList<>();
        }
        options.add(option);
    }

    public boolean hasSecondOptions() {
        return options != null && !options.isEmpty();
    }

    public boolean isValid() {
        return id != null && name != null;
    }
}
