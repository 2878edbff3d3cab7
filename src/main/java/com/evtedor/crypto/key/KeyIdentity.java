/*
 * Marks keys that carry a string id used to index them.
 */
package com.evtedor.crypto.key;

public interface KeyIdentity extends Key
{
    /**
     * 获取密钥的id 用于密钥的索引
     * @return
     */
    public abstract String getId();
}
