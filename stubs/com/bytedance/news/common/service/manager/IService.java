// Stand-in for the news common service manager's service marker (not on any registry).
package com.bytedance.news.common.service.manager;

public interface IService {
}
