package com.health.patient.tool;

/*
 * 描述 消息代理（HomeActivity、HeartTest 只声明了该类型的静态字段）
 */
public class MessageBroker {
}
