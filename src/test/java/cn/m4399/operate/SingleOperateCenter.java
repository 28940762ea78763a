package cn.m4399.operate;

/**
 * Test double: makes DataManager try its data adapter.
 */
public class SingleOperateCenter {
}
