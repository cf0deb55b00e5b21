package com.lanmeto.anycontent.bean;

/**
 * 文件的一条交流（评论/语音）；只作为 EAFILEClient 回调的类型使用。
 */
public class CommunicationInfo {
}
