/*
 * Package-private class that declares no members at all.
 */
package net.alrevel.wifiroutersettings;

class EmptyHolder {
}
