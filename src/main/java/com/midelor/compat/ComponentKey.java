/*
 * Pairs a component name with a user handle as a value key for hash maps and sets, and carries it
 * across process boundaries as a Parcelable.
 */
package com.midelor.compat;

import android.content.ComponentName;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.UserHandle;

import java.util.Objects;

/**
 * An app's activity together with the user it belongs to; equal when both are equal.
 */
public class ComponentKey implements Parcelable {
    public final ComponentName componentName;
    public final UserHandle user;

    public ComponentKey(ComponentName componentName, UserHandle user) {
        this.componentName = componentName;
        this.user = user;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ComponentKey)) {
            return false;
        }
        ComponentKey other = (ComponentKey) o;
        // Objects.equals accepts null in either field, so two keys with null users match when
        // their component names match.
        return Objects.equals(componentName, other.componentName) && Objects.equals(user, other.user);
    }

    @Override
    public int hashCode() {
        // Hashes the same two fields that equals compares, so equal keys always hash alike.
        return Objects.hash(componentName, user);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order, component first and then user, must match the read order in CREATOR.
        dest.writeParcelable(componentName, flags);
        dest.writeParcelable(user, flags);
    }

    public static final Creator<ComponentKey> CREATOR = new Creator<ComponentKey>() {
        @Override
        public ComponentKey createFromParcel(Parcel in) {
            // Reads each field with its own class's loader.
            return new ComponentKey(in.readParcelable(ComponentName.class.getClassLoader()),
                    in.readParcelable(UserHandle.class.getClassLoader()));
        }

        @Override
        public ComponentKey[] newArray(int size) {
            return new ComponentKey[size];
        }
    };
}
