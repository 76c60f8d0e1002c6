/*
 * Lets the user change the account password, with a save button added to the shared back header.
 * changePassword checks, in order, that the new password passes UiHelper.isValidPassword, that it
 * equals the confirmation, and that the entered current password equals the one held by
 * UserPreferences. Only then does it call TransportationJsonClient.updatePassword with a callback
 * carrying both passwords and the store. Each failed check shows a message and sends no request.
 */
package com.mivetix.iride.activities;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.actionbarsherlock.app.SherlockActivity;
import com.utils.text.format.FormatUtils;
import com.ui.style.ViewUtils;
import com.mivetix.allstate.R;
import com.mivetix.iride.bus.MainBus;
import com.mivetix.iride.bus.MainThreadEventBus;
import com.mivetix.iride.helper.UserPreferences;
import com.mivetix.iride.helper.UiHelper;
import com.mivetix.iride.api.TransportationJsonClient;

public class ChangePasswordActivity extends SherlockActivity {
  Context context;
  EditText currentPassword;
  EditText newPassword;
  EditText confirmPassword;

  /**
   * Validate the entered passwords and send the change request.
   */
  static void changePassword(ChangePasswordActivity activity) {
    String current = UiHelper.getFieldText(activity.currentPassword);
    String password = UiHelper.getFieldText(activity.newPassword);
    String confirmation = UiHelper.getFieldText(activity.confirmPassword);
    if (UiHelper.isValidPassword(password)) {
      if (password.equals(confirmation)) {
        // The progress dialog opens before the stored password is compared, so the mismatch branch
        // has to hide it again.
        UiHelper.showProgressDialog(activity.context, "Changing password...");
        UserPreferences accountStore = new UserPreferences(activity.context);
        if (accountStore.getPassword().equals(current)) {
          TransportationJsonClient.updatePassword(activity.context, password, new ChangePasswordResultCallback(activity, current, password, accountStore));
        } else {
          UiHelper.hideProgressDialog("cpa3");
          UiHelper.showMessage(activity.context, "Passwords do not match");
        }
      } else {
        UiHelper.showMessage(activity.context, "Passwords do not match");
      }
    } else {
      // Any password that UiHelper.isValidPassword rejects gets this length message.
      UiHelper.showMessage(activity.context, "Password must be at least 6 characters");
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    final MainThreadEventBus eventBus = new MainThreadEventBus(MainBus.getInstance());
    // The activity is registered on the main bus for the life of the screen.
    eventBus.register(this);

    this.context = this;
    setContentView(R.layout.activity_change_password);
    // Attach the title/logo bar for Search/back

    View header = getLayoutInflater().inflate(R.layout.back_header, null);
    ImageButton backBtn = (ImageButton)header.findViewById(R.id.btn_list);

    backBtn.setOnClickListener(new ChangePasswordCloseListener(this));

    ImageButton saveBtn = (ImageButton) header.findViewById(R.id.buttonExtra);
    // The shared back_header layout holds an extra button, which is shown here, given the save
    // icon and its parent layout made visible.
    if (saveBtn.getVisibility() == View.INVISIBLE)
      saveBtn.setVisibility(View.VISIBLE);

    saveBtn.setImageResource(R.drawable.ico_save);

    saveBtn.setOnClickListener(new ChangePasswordSaveListener(this));

    LinearLayout buttonParent = (LinearLayout)header.findViewById(R.id.layoutButton);
    buttonParent.setVisibility(View.VISIBLE);

    currentPassword = (EditText) findViewById(R.id.text_current_password);
    newPassword = (EditText) findViewById(R.id.text_new_password);
    confirmPassword = (EditText) findViewById(R.id.text_confirm_password);

    UiHelper.setCustomActionBarView(getSupportActionBar(), header);

    ViewGroup root = (ViewGroup) getWindow().getDecorView();

    ViewUtils.applyToView(root);

  }


  @Override
  public void onBackPressed() {
    super.onBackPressed();
    // Hides the soft keyboard opened for the password fields after the default back handling.
    FormatUtils.hideKeyboard(this.context, currentPassword);
    this.finish();
  }

}
