/*
 * Stand-in for Tencent CLS's network-diagnosis plug-in; the diagnoses are CLSNetDiagnosis's.
 */
package com.tencentcloudapi.cls.plugin.network_diagnosis;

public class CLSNetDiagnosisPlugin {
}
