/*
 * Flutter host activity with no customization; all behavior is inherited from FlutterActivity.
 */
package com.galtaza.felo.felo_flutter;

import io.flutter.embedding.android.FlutterActivity;

public class MainActivity extends FlutterActivity {}
