/*
 * Builds view models by reflection. The owner is ignored, so each get returns a new instance and
 * nothing is shared.
 */
package com.lordalia.stvgamesdk.plugin.framework.viewmodel;

/**
 * Makes the view models of a screen.
 */
public class ViewModelProvider {

    public ViewModelProvider(Object owner) {
    }

    public <T> T get(Class<T> modelClass) {
        try {
            return modelClass.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            // Classes without a usable no-argument constructor fail here.
            throw new IllegalArgumentException("Cannot create " + modelClass, e);
        }
    }
}
