package com.valdanix.framework.model;

import java.io.Serializable;

/**
 * Marker of the objects (DTOs) that are handed to a client.
 */
public interface SerializableObject extends Serializable {
}
