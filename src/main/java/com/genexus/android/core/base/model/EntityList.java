/*
 * The list type that each level of an Entity holds.
 */
package com.genexus.android.core.base.model;

import java.util.ArrayList;

public class EntityList extends ArrayList<Entity> {
}
