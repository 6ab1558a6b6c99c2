/* Stand-in for the org.tommick framework, which no registry serves: marks a metadata table row. */
package org.tommick.oak.core.entity;

public interface EntityData {
}
