/*
 * Stand-in for androidx.databinding:databinding-runtime, which no registry here serves.
 * The component that generated bindings hand to their adapters; this project's bindings use none.
 */
package androidx.databinding;

public interface DataBindingComponent {
}
