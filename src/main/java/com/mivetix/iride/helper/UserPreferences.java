/*
 * Stores login and profile data in the private "i_ride_preferences" SharedPreferences file. Writes
 * go through one Editor made in the constructor, and each save commits synchronously. The password
 * is stored after AddressFormatter.scramble, and getPassword shifts its characters on the way back
 * out.
 */
package com.mivetix.iride.helper;

import android.content.Context;
import android.content.SharedPreferences;

import com.app.core.state.AddressFormatter;

public final class UserPreferences {
	// Connection to the user preferences system
	private Context context;

	private SharedPreferences preferences;
	private SharedPreferences.Editor editor;

	public UserPreferences(final Context context) {
		this.context = context;
		this.preferences = this.context.getSharedPreferences(
				"i_ride_preferences", Context.MODE_PRIVATE);
		// All save methods share this single editor, so each commit writes whatever the editor
		// holds at that moment.
		this.editor = this.preferences.edit();
	}

	public final void saveLogin(final String login, final String password, final String userId) {
		this.editor.putBoolean("is_logged_in", true);
		this.editor.putString("email", login);
		this.editor.putString("password", AddressFormatter.scramble(password));
		this.editor.putString("user_id", userId);
		this.editor.commit();
	}

	public final void saveProfile(final String firstName, final String lastName, final String phone) {
		this.editor.putString("first_name", firstName);
		this.editor.putString("last_name", lastName);
		this.editor.putString("phone", phone);
		this.editor.commit();
	}

	public final String getFirstName() {
		return this.preferences.getString("first_name", null);
	}

	public final String getLastName() {
		return this.preferences.getString("last_name", null);
	}

	public final String getUserId() {
		return this.preferences.getString("user_id", null);
	}

	public final String getEmail() {
		return this.preferences.getString("email", null);
	}

	public final void saveEmail(final String email) {
		this.editor.putString("email", email);
		this.editor.commit();
	}

	public final String getPassword() {
		String pass = this.preferences.getString("password", null);

        // If there is a password, decode it
        if (pass != null) {
            StringBuilder s = new StringBuilder();
            for (int i = 0; i < pass.length(); i++) {
                // Only printable ASCII, 32 to 126, is shifted down by 13 and wrapped by 95 to stay
                // in that range. For example, 'A' (65) gives '4' (52), and a space (32) gives 19,
                // which wraps to 114, 'r'. Other characters pass through unchanged.
                if (pass.charAt(i) >= 32 && pass.charAt(i) <= 126) {
                    char c = (char) (pass.charAt(i) - 13);
                    if (c < 32)
                        c+=95;
                    s.append(c);
                } else {
                    s.append(pass.charAt(i));
                }
            }
            pass = s.toString();
        }

		return pass;
	}

	public final void savePassword(final String password) {
		this.editor.putString("password", AddressFormatter.scramble(password));
		this.editor.commit();
	}

	/**
	 * The email is read before clearing, because clear and commit remove it along with
	 * is_logged_in, so isLoggedIn returns false afterward.
	 */
	public final void logout() {
	    String email = this.getEmail();

        // Clear everything but keep the email
        this.editor.clear();
		this.editor.commit();


		this.saveEmail(email);
	}

	public final boolean isLoggedIn() {
		return this.preferences.getBoolean("is_logged_in", false);
	}
}
