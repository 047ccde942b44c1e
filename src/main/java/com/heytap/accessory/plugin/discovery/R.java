package com.heytap.accessory.plugin.discovery;

public final class R {
  private R() {}
}
