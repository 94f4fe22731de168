package com.galvenor.appgratisv3;

public final class Manifest {
	/**
	 * C2DM requires this name to be the package name plus ".permission.C2D_MESSAGE".
	 */
	public static final class permission {
		//Utilizado por el sistema de notificaciones Google C2DM
		public static final String C2D_MESSAGE = "com.galvenor.appgratisv3.permission.C2D_MESSAGE";
	}
}
