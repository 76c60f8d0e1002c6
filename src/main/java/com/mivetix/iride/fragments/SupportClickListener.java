/*
 * Click handler on the about screen that sends a customer support email to the fragment's email
 * address through AboutFragment.sendEmail, passing null as the last argument.
 */
package com.mivetix.iride.fragments;

import android.view.View;

final class SupportClickListener implements View.OnClickListener
{
  private AboutFragment fragment;

  SupportClickListener(final AboutFragment about)
  {
    fragment = about;
  }

  @Override
  public final void onClick(final View v)
  {
    AboutFragment.sendEmail(fragment, fragment.email, "Customer Support", null);
  }
}
