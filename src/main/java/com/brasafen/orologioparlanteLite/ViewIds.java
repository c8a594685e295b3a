/*
 * Aliases three R.id values as package-visible constants for this package's classes.
 */
package com.brasafen.orologioparlanteLite;

/**
 * The ids of the views in layout main.
 */
final class ViewIds {
	static final int drawerLayout = R.id.drawerLayout;
	static final int navigationView = R.id.navigationView;
	static final int toolbar = R.id.toolbar;
}
