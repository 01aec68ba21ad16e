<%@ include file="/WEB-INF/views/common/head.jspf" %>
<title>${operateInfo.title}</title>
</head>
<body>
<h2>${operateInfo.title}</h2>
<table class="view">
	<tr><th>编码</th><td><c:out value="${menu.code}"/></td></tr>
	<tr><th>名称</th><td><c:out value="${menu.name}"/></td></tr>
	<tr><th>节点系统</th><td><c:out value="${menu.nodeSystem.name}"/></td></tr>
	<tr><th>上级</th><td><c:out value="${menu.parentId}"/></td></tr>
	<tr><th>级别</th><td><c:out value="${menu.levelIndex}"/></td></tr>
	<tr><th>功能</th><td><c:out value="${menu.funcDef.name}"/></td></tr>
	<tr><th>功能绑定标识</th><td><c:out value="${menu.funcBindTag}"/></td></tr>
	<tr><th>链接</th><td><c:out value="${menu.url}"/></td></tr>
	<tr><th>打开方式</th><td><c:out value="${menu.target}"/></td></tr>
	<tr><th>图标</th><td><c:out value="${menu.icon}"/></td></tr>
	<tr><th>高亮图标</th><td><c:out value="${menu.selectIcon}"/></td></tr>
	<tr><th>浮动图标</th><td><c:out value="${menu.iconHover}"/></td></tr>
	<tr><th>大图标</th><td><c:out value="${menu.bigIcon}"/></td></tr>
	<tr><th>不缓存</th><td><c:out value="${menu.noCache == 1 ? '是' : '否'}"/></td></tr>
	<tr><th>隐藏</th><td><c:out value="${menu.hide == 1 ? '是' : '否'}"/></td></tr>
	<tr><th>权限控制</th><td><c:out value="${menu.beenPms == 1 ? '是' : '否'}"/></td></tr>
	<tr><th>分割式</th><td><c:out value="${menu.hasSplit}"/></td></tr>
	<tr><th>帮助文档</th><td><c:out value="${menu.helpUrl}"/></td></tr>
	<tr><th>应用ID</th><td><c:out value="${menu.appId}"/></td></tr>
	<tr><th>排序</th><td><c:out value="${menu.orderIndex}"/></td></tr>
	<tr><th>描述</th><td><c:out value="${menu.description}"/></td></tr>
</table>
<p><a href="${ctx}/${operateInfo.operateCallbackInfo.url}">返回${operateInfo.operateCallbackInfo.title}</a></p>
</body>
</html>
