package com.mivetix.iride.application;

import a.a.a.a.e;

import android.app.Application;
import android.content.Context;
import android.graphics.Typeface;

import com.f.a.a_2;
import com.f.a.b;
import com.g.a.b.d_2;
import com.g.a.b.e_2;
import com.g.a.b.f;
import com.g.a.b.g;
import com.g.a.b.h;

public class IRideApplication extends Application {

	public static Context getAppContext() {
		return appContext;
	}

	private static Context appContext = null;

	@Override
	public void onCreate() {
		super.onCreate();

		// Stored statically so code without a Context can reach it through getAppContext.
		appContext = getApplicationContext();

		d_2 defaultOptions = new e_2().a().b().c();

		g config = new h(getApplicationContext()).a(defaultOptions).a();

		// The configuration is applied before the calls on the same instance below.
		f.a().a(config);

		f.a().c();
		f.a().b();

        // The names say Roboto but the files loaded are Lato regular and bold.
        Typeface robotoTypeLight = Typeface.createFromAsset(getAssets(), "fonts/Lato-Regular.ttf");
        Typeface robotoTypeMedium = Typeface.createFromAsset(getAssets(), "fonts/Lato-Bold.ttf");
        // Maps normal weight to the regular file and bold weight to the bold file.
        a_2.b(new b()
                        .a(Typeface.NORMAL, robotoTypeLight)
                        .a(Typeface.BOLD, robotoTypeMedium)
                        .a()
        );
        e.a(this, new com.a.a.h());
	}

}
