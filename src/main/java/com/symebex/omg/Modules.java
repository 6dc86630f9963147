/*
 * Dagger library module that adds to and overrides Main.Module; list wraps the activity in a
 * single Main.Module.
 */
package com.symebex.omg;

import com.symebex.omg.core.Main;

import java.util.ArrayList;
import java.util.List;

@dagger.Module(
		addsTo = Main.Module.class,
		library = true,
		overrides = true
)
public final class Modules {

	public static List<Object> list(final BaseActivity activity) {
		return new ArrayList<Object>() {{
			add(new Main.Module(activity));
		}};
	}
}
