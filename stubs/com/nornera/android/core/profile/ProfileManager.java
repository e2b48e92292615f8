// Stand-in for the vendor ad SDK (com.nornera, not served here): keeps the user's profile.
package com.nornera.android.core.profile;

public interface ProfileManager {
}
