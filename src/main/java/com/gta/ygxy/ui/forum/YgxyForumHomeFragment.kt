package com.gta.ygxy.ui.forum

import ucux.mdl.ygxy.forum.ui.home.ForumHomeFragment

/**
 * The forum home as the home screen's forum tab loads it by name.
 */
class YgxyForumHomeFragment : ForumHomeFragment()
