// Replacement for FarmersDelight's API: sections whose entries belong to the user once the section exists.
package com.huidu.farmersdelight.api.config;

import java.util.ArrayList;
import java.util.List;

public record ConfigUpdatePolicy(List<String> registrySections) {

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        private final List<String> sections = new ArrayList<>();

        public Builder registrySection(String... paths) {
            sections.addAll(List.of(paths));
            return this;
        }

        public ConfigUpdatePolicy build() {
            return new ConfigUpdatePolicy(List.copyOf(sections));
        }
    }
}
