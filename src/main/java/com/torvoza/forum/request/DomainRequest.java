package com.torvoza.forum.request;

import com.torvoza.forum.base.BaseApi;

/**
 * 网页域名白名单的请求（调用方只创建它）
 */
public class DomainRequest<T> extends BaseApi<T> {
}
