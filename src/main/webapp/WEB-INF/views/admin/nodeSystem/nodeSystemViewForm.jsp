<%@ include file="/WEB-INF/views/common/head.jspf" %>
<title>${operateInfo.title}</title>
</head>
<body>
<h2>${operateInfo.title}</h2>
<table class="view">
	<tr><th>所属应用</th><td><c:out value="${nodeSystem.appId}"/></td></tr>
	<tr><th>编码</th><td><c:out value="${nodeSystem.code}"/></td></tr>
	<tr><th>名称</th><td><c:out value="${nodeSystem.name}"/></td></tr>
	<tr><th>简称</th><td><c:out value="${nodeSystem.shortName}"/></td></tr>
	<tr><th>系统类型</th><td><c:out value="${nodeSystem.systemType}"/></td></tr>
	<tr><th>隐藏</th><td><c:out value="${nodeSystem.hide}"/></td></tr>
	<tr><th>排序</th><td><c:out value="${nodeSystem.orderIndex}"/></td></tr>
	<tr><th>标题偏移</th><td><c:out value="${nodeSystem.titleOffset}"/></td></tr>
	<tr><th>模块加载图片</th><td><c:out value="${nodeSystem.systemImg}"/></td></tr>
	<tr><th>导航栏图片</th><td><c:out value="${nodeSystem.navImg}"/></td></tr>
	<tr><th>导航栏背景颜色</th><td><c:out value="${nodeSystem.backgroundColor}"/></td></tr>
	<tr><th>菜单布局</th><td><c:out value="${nodeSystem.menuLayout}"/></td></tr>
	<tr><th>欢迎页面地址</th><td><c:out value="${nodeSystem.welcomeUrl}"/></td></tr>
	<tr><th>功能地址</th><td><c:out value="${nodeSystem.funcUrl}"/></td></tr>
	<tr><th>withoutUrl</th><td><c:out value="${nodeSystem.withoutUrl}"/></td></tr>
	<tr><th>描述</th><td><c:out value="${nodeSystem.description}"/></td></tr>
</table>
<p><a href="${ctx}/${operateInfo.operateCallbackInfo.url}">返回${operateInfo.operateCallbackInfo.title}</a></p>
</body>
</html>
