/*
 * Wraps a mediation NetworkConfig as a list item; getConfig returns it unchanged and every
 * instance reports the AD_LOAD request type.
 */
package unnamed;

import com.google.android.ads.mediationtestsuite.dataobjects.NetworkConfig;

public class NetworkConfigItem implements MediationItem {

  public final NetworkConfig config;

  public NetworkConfigItem(NetworkConfig networkConfig) {
    this.config = networkConfig;
  }

  public NetworkConfig getConfig() {
    return config;
  }

  @Override
  public MediationItem.RequestType getRequestType() {
    return MediationItem.RequestType.AD_LOAD;
  }
}
