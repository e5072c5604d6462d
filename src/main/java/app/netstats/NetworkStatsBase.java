/*
 * Normalizes raw integer codes into a small fixed set: each mapper passes its recognized values
 * through unchanged (0 and 1 for roaming, 1 and 2 for the other two) and returns -1 for anything
 * else, negatives included.
 */
package app.netstats;

import app.monitor.RemoteService;

abstract class NetworkStatsBase implements RemoteService {

  // unknown values map to -1
  int mapRoaming(int roaming) {
    switch (roaming) {
      case 0:
        return 0;
      case 1:
        return 1;
      default:
        return -1;
    }
  }


  // unknown values map to -1
  int mapConnectivity(int type) {
    switch (type) {
      case 1:
        return 1;
      case 2:
        return 2;
      default:
        return -1;
    }
  }


  // unknown values map to -1
  int mapOperatorType(int state) {
    switch (state) {
      case 1:
        return 1;
      case 2:
        return 2;
      default:
        return -1;
    }
  }
}
