/*
 * Finds the row's icon, name and check box once in the constructor and attaches itself to the root
 * view, so later lookups through the root return this binding. Every binding callback does
 * nothing: it reports no pending work, accepts no variable and ignores field changes, because no
 * observable fields were registered.
 */
package z3;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.welrovan.select.R;

/**
 * The binding of plugin_app_item: a row with the app's icon, name and check box. The layout has
 * no variables, so there is nothing to bind.
 */
public class AppItemBinding extends ViewDataBinding {
    @NonNull
    public final ImageView appIcon;

    @NonNull
    public final TextView appName;

    @NonNull
    public final CheckBox checkBox;

    public AppItemBinding(@NonNull View root, @Nullable DataBindingComponent bindingComponent) {
        // The last argument is the number of observed local fields, which is zero here.
        super(bindingComponent, root, 0);
        appIcon = root.findViewById(R.id.app_icon);
        appName = root.findViewById(R.id.app_name);
        checkBox = root.findViewById(R.id.check_box);
        // Clears the layout's plain tag first. setRootTag then records this binding on the root,
        // which lets data-binding lookups on the row view find it.
        root.setTag(null);
        setRootTag(root);
    }

    @Override
    public void invalidateAll() {
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returning false tells the caller that no variable id is recognized, whatever value is
        // passed.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
    }
}
