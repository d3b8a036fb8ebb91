/*
 * Gives typed access to the sign-in screen layout: the two buttons, the remember check box, the
 * forgot text, the account and password input widgets, and the included top-icon layout. The
 * binding is created either by inflating activity_sign_in or by attaching to a view that already
 * exists. The overloads that take no component add DataBindingUtil's default component and forward
 * to the deprecated ones, which call ViewDataBinding and cast the result. The top-icon include is
 * held as a nested binding and registered as a child.
 */
package app.databinding;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.brirotro.vitalscout.R;
import com.brirotro.vitalscout.widget.UIInputAccountView;
import com.brirotro.vitalscout.widget.UIInputView;

public abstract class ActivitySignInBinding extends ViewDataBinding {
  @NonNull
  public final Button btLogin;
  @NonNull
  public final Button btSignUp;
  @NonNull
  public final CheckBox cbRemember;
  /**
   * Binding of the included top-icon layout rather than a view, so it is rebound together with
   * this screen.
   */
  @NonNull
  public final LayoutTopIconBinding layoutTopIcon;
  @NonNull
  public final TextView tvForgot;
  /**
   * The account input and the password input use different widget types, UIInputAccountView and
   * UIInputView.
   */
  @NonNull
  public final UIInputAccountView uivAccount;
  @NonNull
  public final UIInputView uivPass;

  public ActivitySignInBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btLogin, Button btSignUp, CheckBox cbRemember, LayoutTopIconBinding layoutTopIcon,
      TextView tvForgot, UIInputAccountView uivAccount, UIInputView uivPass) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btLogin = btLogin;
    this.btSignUp = btSignUp;
    this.cbRemember = cbRemember;
    this.layoutTopIcon = layoutTopIcon;
    // Registers the included binding as a child of this one, so it is handled as part of this
    // layout and not as its own root.
    setContainedBinding(this.layoutTopIcon);
    this.tvForgot = tvForgot;
    this.uivAccount = uivAccount;
    this.uivPass = uivPass;
  }

  @NonNull
  public static ActivitySignInBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static ActivitySignInBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivitySignInBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The cast holds only while R.layout.activity_sign_in maps to a binding of this type.
    return (ActivitySignInBinding)ViewDataBinding.inflateInternal(inflater, R.layout.activity_sign_in, root, attachToRoot, component);
  }

  @NonNull
  public static ActivitySignInBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivitySignInBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent and leaves the root detached, so the caller must attach it.
    return (ActivitySignInBinding)ViewDataBinding.inflateInternal(inflater, R.layout.activity_sign_in, null, false, component);
  }

  @Deprecated
  public static ActivitySignInBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivitySignInBinding)bind(component, view, R.layout.activity_sign_in);
  }
}
