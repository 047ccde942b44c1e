package com.oplus.backuprestoreplugin;

public final class R {
  private R() {
  }
}
