/*
 * Stand-in for Tencent COS's request of a task.
 */
package com.tencent.cos.xml.model;

public class CosXmlRequest {
}
