package com.torvoza.forum.activity.Forum;

/**
 * 版块页：与版块帖子列表同一界面，按 extra "fid" 打开
 */
public class ForumPlateActivity extends ForumListActivity {
}
